// Stand-in for MobSDK's MobProduct (com.mob): the product type the Mob tools take.
package com.mob;

public interface MobProduct {
}
