/*
 * Serializable settings carried to the upload service in an Intent extra. They give the target
 * URL, the absolute log directory, the name suffix that picks which files to send, and a tag sent
 * with each file.
 */
package com.dorrorel;

import java.io.Serializable;

 public class UploadConfig implements Serializable {


     //远程
    public String uploadURL;
     //log目录 绝对路径
    public String logDir;
     //log扩展名
    public String fileExtention;

    //tag
    public String tag;

    public UploadConfig(String uploadURL, String logDir, String fileExtention, String tag) {
        this.uploadURL = uploadURL;
        this.logDir = logDir;
        this.fileExtention = fileExtention;
        this.tag = tag;
    }
}
