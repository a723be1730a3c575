/*
 * Carries a single string message in a public, mutable field.
 */
package cn.brisanix.eneity;

/** EventBus 消息：底部标签切换等 */
public class DataEvent {
	public String message;

	public DataEvent(String message) {
		this.message = message;
	}
}
