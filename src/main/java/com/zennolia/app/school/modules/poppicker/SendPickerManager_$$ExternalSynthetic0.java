/*
 * Empty public class in the picker package that declares no members.
 */
package com.zennolia.app.school.modules.poppicker;

public class SendPickerManager_$$ExternalSynthetic0 {
}
