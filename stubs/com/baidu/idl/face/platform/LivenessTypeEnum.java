// Stand-in for Baidu face liveness SDK's LivenessTypeEnum (a device service): the type App keeps a list of.
package com.baidu.idl.face.platform;

/**
 * Declares no constants, unlike the SDK's enum.
 */
public enum LivenessTypeEnum {
}
