// Stand-in for com.baidu.idl.face.platform.FaceStatusNewEnum (Baidu face liveness SDK): the outcomes the app tests.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeTimeout
}
