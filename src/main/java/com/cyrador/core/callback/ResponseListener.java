/*
 * Receives network responses; errors are ignored unless a subclass overrides onErrorResponse.
 */
package com.cyrador.core.callback;

import com.android.volley.VolleyError;

public abstract class ResponseListener
{

  public abstract void onResponse(Object response);

  public void onErrorResponse(VolleyError error)
  {
  }
}
