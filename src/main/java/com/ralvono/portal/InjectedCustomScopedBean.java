/*
 * Logs when the container creates and destroys this bean, which lives in the scope named by the
 * window expression and is injected into ViewScopedBean so that scope's lifetime shows in the
 * console.
 */
package com.ralvono.portal;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.faces.bean.CustomScoped;
import javax.faces.bean.ManagedBean;

import org.icefaces.bean.WindowDisposed;

/**
 *
 * Injected into ViewScopedBean
 */
@ManagedBean(name = "injectedCustomScopedBean")
@CustomScoped(value="#{window}")
@WindowDisposed
public class InjectedCustomScopedBean {

	@PostConstruct
	public void postConstruct() {
		System.out.println("InjectedCustomScopedBean - create");
	}

	@PreDestroy
	public void preDestroy() {
		System.out.println("InjectedCustomScopedBean - destroy");
	}

}
