/*
 * Groups the empty language interface, a type that declares no methods.
 */
package cn.evmerix.babybodyguard.interfaceUtils;

public class InterfaceTool {

	/** 语言切换 */
	public interface language {
	}
}
