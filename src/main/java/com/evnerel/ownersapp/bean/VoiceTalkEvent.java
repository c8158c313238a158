/*
 * No fields or methods; only the type of an instance can carry meaning.
 */
package com.evnerel.ownersapp.bean;

public class VoiceTalkEvent {
}
