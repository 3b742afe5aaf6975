package com.oblevik.anxuquestionnaire.entityClass;

/**
 * Reply of CreateToken/ and CreatePwdToken/: whether the SMS code was issued.
 */
public class CreateToken {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
