/*
 * Builds the request body for account sign-up. Static factories create an instance whose client id
 * and secret come from Constants. They fill its nested UserData for either an email or a mobile
 * account and derive signupType from the account string through getOp. The birthday overloads call
 * the base factory and then add only the birthday, so the shared fields are set in one place.
 */
package com.Lornetor.params;

import com.Lornetor.consts.Constants;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;

import lombok.Data;

@Data
public class SignUpParams {


    /**
     * Read at construction, so each new object takes the Constants values current at that moment.
     */
    private String clientId  = Constants.AuthClientId.get();
    private String clientSecret = Constants.AuthClientSecret.get();;
    private String scope;
    /**
     * UserData is an inner, non-static class, so it needs an enclosing instance like this one; the
     * initializer keeps getUserData from returning null on factory-built objects.
     */
    private UserData userData = new UserData();

    @Data
    public class UserData {

        private String username;
        private String email;
        private String mobile;
        private String password;
        private String role;
        private String name;
        private String signupType;
        private String termsConfirmation;
        private String countryNumber;
        private String countryCode;
        private String pincode;
        private String birthday;
        /**
         * Defaults to "android", and none of the factories change it.
         */
        private String agent = "android";
        private String version;
    }

    public static SignUpParams getEmailSignUpParams(String email, String password, String name, String role
            , String countryCode, String version){
        SignUpParams params = new SignUpParams();
        params.getUserData().setPassword(password);
        params.getUserData().setName(name);
        params.getUserData().setRole(role);
        params.getUserData().setCountryCode(countryCode);
        params.getUserData().setEmail(email);
        // The type comes from checking the string, not from this factory being the email one, so
        // input that fails isEmail becomes USER_NAME or MOBILE.
        params.getUserData().setSignupType(params.getOp(email).get());
        params.getUserData().setTermsConfirmation("on");
        params.getUserData().setVersion(version);
        return params;
    }

    public static SignUpParams getEmailSignUpParams(String email, String password, String name, String role
            , String countryCode, String birthday, String version){
        SignUpParams params = getEmailSignUpParams(email,password,name,role,countryCode, version);
        params.getUserData().setBirthday(birthday);
        return params;
    }

    public static SignUpParams getMobileSignUpParams(String mobile, String password, String name, String role
            , String countryNumber, String pincode, String countryCode, String version){
        SignUpParams params = new SignUpParams();
        params.getUserData().setPassword(password);
        params.getUserData().setName(name);
        params.getUserData().setRole(role);
        params.getUserData().setCountryNumber(countryNumber);
        params.getUserData().setPincode(pincode);
        params.getUserData().setCountryCode(countryCode);
        // Only the stored mobile gets the ViewUtils-cleaned number; the signup type below is still
        // derived from the raw string as passed in.
        params.getUserData().setMobile(ViewUtils.getPureMobileNumber(mobile));
        params.getUserData().setSignupType(params.getOp(mobile).get());
        params.getUserData().setTermsConfirmation("on");
        params.getUserData().setVersion(version);
        return params;
    }

    public static SignUpParams getMobileSignUpParams(String mobile, String password, String name, String role
            , String countryNumber, String pincode, String countryCode, String birthday, String version){
        SignUpParams params = getMobileSignUpParams(mobile,password,name,role,countryNumber,pincode,countryCode, version);
        params.getUserData().setBirthday(birthday);
        return params;
    }

    // Email if it looks like one, then user name, otherwise mobile
    public ClientOp getOp(String accountInfo){
        // A string passing both checks becomes EMAIL, because isEmail is tested first; anything
        // failing both becomes MOBILE.
        return Validation.isEmail(accountInfo)?ClientOp.EMAIL:((Validation.isUserName(accountInfo)?ClientOp.USER_NAME:ClientOp.MOBILE));
    }
}
