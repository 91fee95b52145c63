/*
 * Builds a push group name once, when the bean is created, by appending the portlet response
 * namespace to the session id the request asked for, and exposes it read-only. The same formula
 * appears in the other beans, so each yields the same name for the same session and portlet.
 */
package com.ralvono.portal;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

import org.icefaces.bean.WindowDisposed;

/**
 * View scoped bean, disposed with its window, whose push group is built
 * from the portlet session id and namespace.
 */
@ManagedBean(name = "dialogBean")
@ViewScoped
@WindowDisposed
public class DialogBean {

	private String pushGroup;
	private PortletRequest portletReq;
	private PortletResponse portletRes;
		
	
	public DialogBean(){}
		
	@PostConstruct
	public void postConstruct() {
		System.out.println("DialogBean - create");

		portletReq = (PortletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		portletRes = (PortletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
		// Both parts come from the current faces request, cast to portlet types, so this needs a
		// portlet request; e.g. session id "S1" and namespace "_p1_" give "S1_p1_".
		this.pushGroup = portletReq.getRequestedSessionId() + portletRes.getNamespace();

	}
	
	public String getPushGroup(){
		return this.pushGroup;
	}

}
