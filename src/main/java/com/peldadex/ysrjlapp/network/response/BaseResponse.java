/*
 * Empty common supertype that response beans such as lesson lists extend.
 */
package com.peldadex.ysrjlapp.network.response;

public class BaseResponse {
}
