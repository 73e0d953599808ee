/*
 * Holds a video entry's title, thumbnail and its size, sources and type; TYPE_FILE and
 * TYPE_INTERNER are the declared type codes.
 */
package cn.evmerix.babybodyguard.bean;

public class VedioBean extends BaseBean {
	
	public final static int TYPE_FILE = 1;
	public final static int TYPE_INTERNER = 2;
	public String title;
	public String thumb;
	
	public float thumb_h;
	public float thumb_w;
	public String url;
	public String file;
	public String html;
	public int type;
	
}
