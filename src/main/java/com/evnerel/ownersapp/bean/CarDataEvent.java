/*
 * Has no fields or methods; an instance signals only through its type.
 */
package com.evnerel.ownersapp.bean;

public class CarDataEvent {
}
