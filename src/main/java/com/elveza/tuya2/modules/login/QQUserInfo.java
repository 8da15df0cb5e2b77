/*
 * Holds a QQ nickname, gender and avatar URL, each starting empty.
 */
package com.elveza.tuya2.modules.login;

public class QQUserInfo {
	public String nickname = "";
	public String gender = "";
	public String figureUrl = "";
}
