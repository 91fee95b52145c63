/*
 * Logs its own creation and destruction, so that when ViewScopedBean receives it through managed
 * property injection, the console shows when the view scope makes and discards it beside the bean
 * that uses it.
 */
package com.ralvono.portal;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.icefaces.bean.WindowDisposed;

/**
 * View scoped bean injected into ViewScopedBean; logs its creation
 * and destruction.
 *
 */
@ManagedBean(name = "injectedViewScopedBean")
@ViewScoped
@WindowDisposed
public class InjectedViewScopedBean {

	@PostConstruct
	public void postConstruct() {
		System.out.println("InjectedViewScopedBean - create");
	}

	@PreDestroy
	public void preDestroy() {
		System.out.println("InjectedViewScopedBean - destroy");
	}

}
