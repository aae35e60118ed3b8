/*
 * Keeps one Service reference, fixed at construction in a final field.
 */
package app.holder;

import service.Service;

public class ServiceHolder {
	
	private final Service service;
	
	public ServiceHolder( final Service service ) {
		this.service = service;
	}
}
