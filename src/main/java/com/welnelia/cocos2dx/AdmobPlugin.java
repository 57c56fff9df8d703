package com.welnelia.cocos2dx;

/** The ad plug-in; only used as a field type. */
public class AdmobPlugin {
}
