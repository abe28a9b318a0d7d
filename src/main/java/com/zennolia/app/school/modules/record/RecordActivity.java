/*
 * Declares an empty RecordActivity class with no members or behavior.
 */
package com.zennolia.app.school.modules.record;

public class RecordActivity {
}
