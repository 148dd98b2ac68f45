/*
 * Nests a SendEntity carrying an outside id and a login-type string under a single field named
 * send. Both classes are built only through constructors that take every value, and neither
 * declares a no-argument constructor.
 */
package com.fennevio.android.entity;

public class RegisterJsonEntity {

	private SendEntity send;

	public RegisterJsonEntity(SendEntity send) {
		super();
		this.send = send;
	}

	public SendEntity getSend() {
		return send;
	}

	public void setSend(SendEntity send) {
		this.send = send;
	}

	/**
	 * Static nested class, so it can be built independently of RegisterJsonEntity and passed in
	 * afterwards.
	 */
	public static class SendEntity {

		private String out_id;
		private String outsys_login_type;

		public SendEntity(String out_id, String outsys_login_type) {
			super();
			this.out_id = out_id;
			this.outsys_login_type = outsys_login_type;
		}

		public String getOut_id() {
			return out_id;
		}

		public void setOut_id(String out_id) {
			this.out_id = out_id;
		}

		public String getOutsys_login_type() {
			return outsys_login_type;
		}

		public void setOutsys_login_type(String outsys_login_type) {
			this.outsys_login_type = outsys_login_type;
		}
	}
}
