/*
 * Carries a failed mtop response as a business error; the no-argument constructor leaves the
 * response null and marks the error as unexpected.
 */
package com.taobao.business;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 业务错误
 */
public class MTopBusinessError {
    
    MtopResponse mtopResponse;
    
    /**
     * 非预期的错误
     */
    boolean unexpectedError;
    
    /**
     * Used when there is no response to wrap; getMtopResponse then returns null.
     */
    public MTopBusinessError(){
        unexpectedError = true;
    }
    
    public MTopBusinessError(MtopResponse response){
        this.mtopResponse = response;
    }
    
    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }
    
    public boolean isUnexpectedError(){
        return unexpectedError;
    }
}
