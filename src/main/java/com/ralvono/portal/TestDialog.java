/*
 * Computes at creation the same session-id-plus-namespace push group as DialogBean, receives that
 * DialogBean through the dialogBean managed property, and logs a group both on injection and when
 * its action listener runs. Managed properties are injected before postConstruct runs, so the
 * setter logs DialogBean's group before this bean has computed its own.
 */
package com.ralvono.portal;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

import org.icefaces.bean.WindowDisposed;

/**
 * View scoped dialog bean that receives the DialogBean by injection.
 */
@ManagedBean(name = "testDialog")
@ViewScoped
@WindowDisposed
public class TestDialog {

	@ManagedProperty("#{dialogBean}")
	private DialogBean dialogBean; 
	
	private String pushGroup;
	private PortletRequest portletReq;
	private PortletResponse portletRes;
		
	
	public TestDialog(){}
		
	@PostConstruct
	public void postConstruct() {
		System.out.println("TestDialog - create");

		portletReq = (PortletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		portletRes = (PortletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
		this.pushGroup = portletReq.getRequestedSessionId() + portletRes.getNamespace();

	}
	
	public String getPushGroup(){
		return this.pushGroup;
	}
	
	public void setDialogBean(DialogBean injectedBean){
		System.out.println("Injecting dialog bean : " + injectedBean.getPushGroup());
		dialogBean = injectedBean;
	}
	
	public void showFilter(ActionEvent e) {
		// Prints this bean's own group, set in postConstruct, not the one held by the injected
		// DialogBean.
		System.out.println("Button pressed : " + this.getPushGroup());
	}

}
