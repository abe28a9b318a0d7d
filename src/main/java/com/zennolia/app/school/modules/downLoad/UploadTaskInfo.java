package com.zennolia.app.school.modules.downLoad;

import java.io.Serializable;

public class UploadTaskInfo implements Serializable {

}
