/*
 * Holds one class promoter as public fields with no accessors: is_follow and is_example_reader are
 * booleans, while is_vip stays a String.
 */
package com.zennolia.app.school.modules.discovery.entity;

import java.io.Serializable;

public class Promoter implements Serializable {
   public String avatar;
   public int class_id;
   public String class_name;
   public String duration;
   public String member_id;
   public String name;
   public String sex;
   public boolean is_follow;
   public String is_vip;
   public boolean is_example_reader;

}
