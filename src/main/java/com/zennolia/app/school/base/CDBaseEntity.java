/*
 * Empty class whose only effect is making its subclasses Serializable.
 */
package com.zennolia.app.school.base;

import java.io.Serializable;

public class CDBaseEntity implements Serializable {

}
