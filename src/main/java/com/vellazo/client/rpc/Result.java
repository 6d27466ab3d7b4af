/*
 * Outcome of an Invoker call: either a returned value or a Throwable, plus string attachments.
 * recreate folds both cases into one call that returns the value or throws the stored exception.
 * getResult is the deprecated alias of getValue.
 */
package com.vellazo.client.rpc;

import java.util.Map;

public interface Result
{
	/**
	 * get invoke result.
	 *
	 * @return result
	 */
	Object getValue();

	/**
	 * get exception.
	 *
	 * @return exception
	 */
	Throwable getException();

	/**
	 * has exception.
	 *
	 * @return has exception.
	 */
	boolean hasException();

	/**
	 * recreate.
	 * <p>
	 * <code>
	 * if (hasException()) {
	 * throw getException();
	 * } else {
	 * return getValue();
	 * }
	 * </code>
	 *
	 * @return result.
	 * @throws if has exception throw it.
	 */
	Object recreate() throws Throwable;

	/**
	 * get attachments.
	 *
	 * @return attachments.
	 */
	Map<String, String> getAttachments();

	/**
	 * get attachment by key.
	 *
	 * @return attachment.
	 */
	String getAttachment(String key);

	/**
	 * get attachment by key with default value.
	 *
	 * @return attachment.
	 */
	String getAttachment(String key, String defaultValue);

	/**
	 * @see #getValue()
	 */
	@Deprecated
	Object getResult();
}
