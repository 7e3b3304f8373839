/*
 * Generic response wrapper bound to an UploadImageObj payload.
 */
package com.peldadex.ysrjlapp.network.response;

import com.peldadex.framework.network.response.CpxResponse;

public class UploadImageResponse extends CpxResponse<UploadImageObj> {
}
