/*
 * Holds a layout id given at construction, read only through getLayoutId.
 */
package com.renrovo.overlay.html;

public class ModuleHtmlConfig {
	private int layoutId;
	
	public ModuleHtmlConfig(int layoutId){
		super();
		this.layoutId = layoutId;
	}
	
	public int getLayoutId(){
		return this.layoutId;
	}
}
