/*
 * Keeps a counter that a Swing timer raises every two seconds, and after each increase asks
 * ICEfaces to push a render to the views in this portlet's push group, so a page showing value
 * updates without a user request. postConstruct must run first, because it builds the group name,
 * joins the current view, and creates the renderer and timer that actionPerformed and preDestroy
 * use. The two injected beans are only stored, so their scopes can be traced beside this one.
 */
package com.ralvono.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.swing.Timer;

import org.icefaces.application.PortableRenderer;
import org.icefaces.application.PushRenderer;
import org.icefaces.bean.WindowDisposed;

/**
 * View scoped portlet bean that adds the current view to a push group built
 * from the portlet session id and namespace, and runs a two second timer
 * until it is destroyed.
 */
@ManagedBean(name = "viewScopedBean")
@ViewScoped
@WindowDisposed
public class ViewScopedBean implements ActionListener {

	@ManagedProperty("#{injectedCustomScopedBean}")
	private InjectedCustomScopedBean injectedCustomScopedBean; 
	@ManagedProperty("#{injectedViewScopedBean}")
	private InjectedViewScopedBean injectedViewScopedBean;
	private String pushGroup;
	private PortletRequest portletReq;
	private PortletResponse portletRes;
	private PortableRenderer portableRenderer;

	private int value = 0;
	private Timer timer;
	
	public ViewScopedBean(){}
		
	@PostConstruct
	public void postConstruct() {
		System.out.println("ViewScopedBean - create");

		portletReq = (PortletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		portletRes = (PortletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
		this.pushGroup = portletReq.getRequestedSessionId() + portletRes.getNamespace();

		// Joining the group lets any render on pushGroup push updates to this view.
		PushRenderer.addCurrentView(this.pushGroup);
		// The timer fires on its own thread outside any faces request, where no FacesContext
		// exists, so a portable renderer that works without one is taken here.
		portableRenderer = PushRenderer.getPortableRenderer();
		// There are 2000 milliseconds between ticks, and this bean is the listener, so each tick
		// calls actionPerformed.
		timer = new Timer(2000, this);
		timer.start();

	}
	
	@PreDestroy
	public void preDestroy() {
		System.out.println("ViewScopedBean - destroy");
		// Stops the ticks, so no further renders are sent to the group once the view ends.
		timer.stop();
	}

	
	public void setInjectedCustomScopedBean(InjectedCustomScopedBean injectedCustomScopedBean){
		System.out.println("Injecting InjectedCustomScopedBean");
		this.injectedCustomScopedBean = injectedCustomScopedBean;
	}

	public void setInjectedViewScopedBean(InjectedViewScopedBean injectedViewScopedBean){
		System.out.println("Injecting InjectedViewScopedBean");
		this.injectedViewScopedBean = injectedViewScopedBean;
	}

	public Integer getValue() {
		return value;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		value++;
		portableRenderer.render(pushGroup);
	}

}
