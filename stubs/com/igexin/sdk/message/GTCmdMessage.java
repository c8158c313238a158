// Stand-in for com.igexin.sdk.message.GTCmdMessage (Getui push SDK): the result of a push command.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
}
