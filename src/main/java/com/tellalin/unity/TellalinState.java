/*
 * Holds the Unity listener object name and the single config every bridge call mutates.
 */
package com.tellalin.unity;

import com.app.pokktsdk.PokktConfig;

public class TellalinState {

  protected static final String UnityListenerGOName = "tellalinDispatcher";
  protected static final PokktConfig config = new PokktConfig();

}
