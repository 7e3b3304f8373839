// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams (not served by any registry): body fields and files;
// with a file the body is sent as multipart/form-data, otherwise as a url-encoded form.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    private final List<String[]> fields = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        files.add(new Object[]{name, file});
    }

    /** The request body for these parameters, in the order they were added. */
    public RequestBody createBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] f : fields) {
                form.add(f[0], f[1] == null ? "" : f[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] f : fields) {
            multipart.addFormDataPart(f[0], f[1] == null ? "" : f[1]);
        }
        for (Object[] f : files) {
            File file = (File) f[1];
            multipart.addFormDataPart((String) f[0], file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return multipart.build();
    }
}
