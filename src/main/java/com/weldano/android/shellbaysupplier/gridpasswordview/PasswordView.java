package com.weldano.android.shellbaysupplier.gridpasswordview;

/**
 * Contract for a grid password input. The change listener type is declared in GridPasswordView, so
 * this interface and that class must change together.
 */
interface PasswordView {

	/**
	 * Form password transformation method
	 * 
	 * @param visible - True if the password should be visible, false if not
	 */
	public void setPasswordVisibility(boolean visible);

	/**
	 * Set password plaintext
	 * 
	 * @param password
	 */
	public void setPassword(String password);

	/**
	 * Toggles password visibility.
	 */
	public void togglePasswordVisibility();

	/** Get password text */
	public String getPassWord();

	/**
	 * Form of password input type
	 * 
	 * @param type - password types: {@link PasswordType}
	 */
	public void setPasswordType(PasswordType type);

	/**
	 * Clear passwords
	 */
	public void clearPassword();

	public void setOnPasswordChangedListener(
			GridPasswordView.OnPasswordChangedListener onpasswordChangedListener);
}
