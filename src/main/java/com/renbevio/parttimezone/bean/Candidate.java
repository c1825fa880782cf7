/*
 * Empty Entity subclass that adds no fields or methods of its own.
 */
package com.renbevio.parttimezone.bean;

public class Candidate extends Entity{

}
