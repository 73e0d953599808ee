/*
 * Holds registration form fields under the same public names as ActivityBean, but without
 * BaseBean's JSON toString.
 */
package cn.evmerix.babybodyguard.bean;

public class ActiviBeanRevise {
	public int              id             ;
	public String          parent_name;
	public String          child_name;
	public String          birth;   
	public String          nationality; 
	public String          contact_number;
	public String          e_mail; 
	public String          message;
}
