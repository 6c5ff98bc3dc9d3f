/*
 * Checks token-request and sign-up parameter objects by walking each through an ordered else-if
 * chain. The first rule that fails logs a warning through CLog with an InvalidParamsException
 * naming the reason, and the method returns false. Nothing is thrown, so callers learn only the
 * boolean. Emptiness checks use Validation.isNotEmpty, which trims first, so values made only of
 * whitespace fail. The sign-up entry points share isValidUserDataInSignUp, and the birthday
 * variants wrap the plain email or mobile checks.
 */
package com.Lornetor.utils.validator;

import android.text.TextUtils;

import com.Lornetor.consts.Constants;
import com.Lornetor.params.SignUpParams;
import com.Lornetor.params.TokenParams;
import com.Lornetor.params.exception.InvalidParamsException;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.consts.GrantType;
import com.Lornetor.utils.CLog;

public class ValidationUtils {
	/**
	 * isValidToGetTokenParams
	 * @param tokenParams
	 * @return boolean
	 **/
	public static boolean isValidToGetTokenParams(TokenParams tokenParams) {
		// Only one branch runs, so at most one warning is logged per call, and result becomes true
		// only when every check falls through to the final else. The tokenParams argument must be
		// non-null.
		boolean result = false;
		// The username rule depends on the op. MOBILE needs digits only, USER_NAME must pass
		// isUserName and EMAIL must pass isEmail. Any other op skips the format checks and goes
		// straight to the password check.
		String username = tokenParams.getUsername();
		if (!Validation.isNotEmpty(tokenParams.getUsername())) {
			CLog.w(new InvalidParamsException("id is null or empty"));
		} else if (tokenParams.getOp() == ClientOp.MOBILE && !TextUtils.isDigitsOnly(username)) {
			CLog.w(new InvalidParamsException("Mobile number should have digits only"));
		} else if (tokenParams.getOp() == ClientOp.USER_NAME && !Validation.isUserName(username)) {
			CLog.w(new InvalidParamsException("user id is not valid type"));
		} else if (tokenParams.getOp() == ClientOp.EMAIL && !Validation.isEmail(username)) {
			CLog.w(new InvalidParamsException("user id is not valid email"));
		} else if (!Validation.isNotEmpty(tokenParams.getPassword())) {
			CLog.w(new InvalidParamsException("password is null or empty"));
		} else if (!Validation.isNotEmpty(tokenParams.getClientId()) || !Constants.AuthClientId.get().equals(tokenParams.getClientId())) {
			// Client id, client secret and grant type must each be non-empty and equal,
			// case-sensitively, to the configured value. The grant type here must be
			// GrantType.PASSWORD.
			CLog.w(new InvalidParamsException("clientId is null or empty or incorrect"));
		} else if (!Validation.isNotEmpty(tokenParams.getClientSecret()) || !Constants.AuthClientSecret.get().equals(tokenParams.getClientSecret())) {
			CLog.w(new InvalidParamsException("clientSecret is null or empty or incorrect"));
		} else if (!Validation.isNotEmpty(tokenParams.getGrantType()) || !GrantType.PASSWORD.get().equals(tokenParams.getGrantType())) {
			CLog.w(new InvalidParamsException("grantType is null or empty or incorrect"));
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * isValidToRefreshTokenParams
	 * @param tokenParams
	 * @return boolean
	 **/
	public static boolean isValidToRefreshTokenParams(TokenParams tokenParams) {
		boolean result = false;
		// A refresh request checks only the client credentials and the REFRESH_TOKEN grant type.
		// Username and password are not examined.
		if (!Validation.isNotEmpty(tokenParams.getClientId()) || !Constants.AuthClientId.get().equals(tokenParams.getClientId())) {
			CLog.w(new InvalidParamsException("clientId is null or empty or incorrect"));
		} else if (!Validation.isNotEmpty(tokenParams.getClientSecret()) || !Constants.AuthClientSecret.get().equals(tokenParams.getClientSecret())) {
			CLog.w(new InvalidParamsException("clientSecret is null or empty or incorrect"));
		} else if (!Validation.isNotEmpty(tokenParams.getGrantType()) || !GrantType.REFRESH_TOKEN.get().equals(tokenParams.getGrantType())) {
			CLog.w(new InvalidParamsException("grantType is null or empty or incorrect"));
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * isValidToAuthorizeTokenParams
	 * @param tokenParams
	 * @return boolean
	 **/
	public static boolean isValidToAuthorizeTokenParams(TokenParams tokenParams) {
		boolean result = false;
		// Authorization checks the client id and that an access token is present. It does not
		// check the client secret or the grant type.
		if (!Validation.isNotEmpty(tokenParams.getClientId()) || !Constants.AuthClientId.get().equals(tokenParams.getClientId())) {
			CLog.w(new InvalidParamsException("clientId is null or empty or incorrect"));
		} else if (!Validation.isNotEmpty(tokenParams.getAccessToken())) {
			CLog.w(new InvalidParamsException("access token is null or empty"));
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * isValidToSignUpWithEmail
	 * @param signUpParams
	 * @return boolean
	 **/
	public static boolean isValidToSignUpWithEmail(SignUpParams signUpParams) {
		boolean result = false;

		// Presence is tested before format, so a blank email logs the "ID is null or empty"
		// message rather than the email-format one.
		if (!Validation.isNotEmpty(signUpParams.getUserData().getEmail())) {
			CLog.w(new InvalidParamsException("ID is null or empty"));
		} else if (!Validation.isEmail(signUpParams.getUserData().getEmail())) {
			CLog.w(new InvalidParamsException("User id is not valid email"));
		} else if (isValidUserDataInSignUp(signUpParams)) {
			result = true;
		}

		return result;
	}

	/**
	 * isValidToSignUpWithEmailAndBirthDay
	 * @param signUpParams
	 * @return boolean
	 */
	public static boolean isValidToSignUpWithEmailAndBirthDay(SignUpParams signUpParams) {
		boolean result = false;

		// The email and shared user-data checks run first, so the birthday warning is logged only
		// when everything else is already valid.
		if (isValidToSignUpWithEmail(signUpParams)) {
			if (!Validation.isNotEmpty(signUpParams.getUserData().getBirthday())) {
				CLog.w(new InvalidParamsException("Email number should have birthday"));
			} else {
				result = true;
			}
		}

		return result;
	}
	public static boolean isValidToSignUpWithMobile(SignUpParams signUpParams) {
		boolean result = false;

		// isNotEmpty trims but isDigitsOnly does not. A mobile value with a leading space passes
		// this first check and then fails the digits-only check.
		if (!Validation.isNotEmpty(signUpParams.getUserData().getMobile())) {
			CLog.w(new InvalidParamsException("ID is null or empty"));
		} else if (!TextUtils.isDigitsOnly(signUpParams.getUserData().getMobile())) {
			CLog.w(new InvalidParamsException("Mobile number should have digits only"));
		} else if (!Validation.isNotEmpty(signUpParams.getUserData().getCountryNumber())) {
			CLog.w(new InvalidParamsException("Mobile number should have country code"));
		} else if (!Validation.isNotEmpty(signUpParams.getUserData().getPincode())) {
			CLog.w(new InvalidParamsException("Mobile number should have pincode"));
		} else if (isValidUserDataInSignUp(signUpParams)) {
			result = true;
		}
		
		return result;
	}

	public static boolean isValidToSignUpWithMobileAndBirthday(SignUpParams signUpParams) {
		boolean result = false;
		// Unlike the email variant, this one checks the birthday before the mobile rules, so a
		// missing birthday hides any other mobile error.
		if (!Validation.isNotEmpty(signUpParams.getUserData().getBirthday())) {
			CLog.w(new InvalidParamsException("Mobile number should have birthday"));
		} else if (isValidToSignUpWithMobile(signUpParams)) {
			result = true;
		}
		return result;
	}

	private static boolean isValidUserDataInSignUp(SignUpParams signUpParams) {
		// Checks run in this order: name, password presence, password length, role, country code.
		// The length test counts raw chars without trimming, so five spaces followed by "a" passes
		// isNotEmpty (it trims to "a") and has length 6, and is accepted. The role must exactly
		// match parent, student or teacher; case matters.
		boolean result = false;

		if (!Validation.isNotEmpty(signUpParams.getUserData().getName())) {
			CLog.w(new InvalidParamsException("Name is null or empty"));
		} else if (!Validation.isNotEmpty(signUpParams.getUserData().getPassword())) {
			CLog.w(new InvalidParamsException("Password is null or empty"));
		} else if (signUpParams.getUserData().getPassword().length() < 6) {
			CLog.w(new InvalidParamsException("Password is 6 characters at least"));
		} else if (!Validation.isNotEmpty(signUpParams.getUserData().getRole())) {
			CLog.w(new InvalidParamsException("Role is null or empty"));
		} else if (!Validation.isValidRole(signUpParams.getUserData().getRole())) {
			CLog.w(new InvalidParamsException("Role is not valid"));
		} else if (!Validation.isNotEmpty(signUpParams.getUserData().getCountryCode())) {
			CLog.w(new InvalidParamsException("country iso code is empty"));
		} else {
			result = true;
		}

		return result;
	}
}
