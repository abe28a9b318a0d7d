package com.zennolia.app.school.base;

/**
 * Base type of the reader's (quanozo) responses; each subclass declares its own data.
 */
public class BaseResponse {

}
