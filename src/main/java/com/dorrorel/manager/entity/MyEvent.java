/*
 * An empty class with no fields or methods.
 */
package com.dorrorel.manager.entity;

public class MyEvent {
}
