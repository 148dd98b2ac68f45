/*
 * Empty serializable type; it carries only its serialVersionUID and holds no data.
 */
package com.fennevio.android.bean;

import java.io.Serializable;

public class CommentAdd implements Serializable{
	private static final long serialVersionUID = -5328733352660053L;

}
