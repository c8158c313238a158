/*
 * Empty class: instances carry no data, only their type.
 */
package com.evnerel.ownersapp.data;

public class HomePageRefresh {
}
