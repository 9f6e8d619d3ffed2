/*
 * Plain record of one past login, shown as a row by UserListAdapter.
 */
package com.weldeno.moduel.email;

public class LoginHistory {
	public String email;
	public String gameName;
	public String lastTime;
}
