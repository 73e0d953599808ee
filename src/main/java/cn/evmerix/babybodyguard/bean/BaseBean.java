/*
 * Gives every bean subclass a toString that serializes the object's fields to JSON with Gson.
 */
package cn.evmerix.babybodyguard.bean;

import com.google.gson.Gson;

public class BaseBean {

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
