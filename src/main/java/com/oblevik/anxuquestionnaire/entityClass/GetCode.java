package com.oblevik.anxuquestionnaire.entityClass;

/**
 * Reply of the account actions (IsPhoneExist/, ModifyPassword/, ForgetPW/, UpdateUserData/).
 */
public class GetCode {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
