/*
 * A package-private class with no fields or methods.
 */
package com.talvelio.api.lling.wifi;

class EmptyMarker {

}
