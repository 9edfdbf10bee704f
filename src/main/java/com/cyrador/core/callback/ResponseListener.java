package com.cyrador.core.callback;

import com.a.a.aa;

public abstract class ResponseListener
{

  public abstract void onResponse(Object response);

  public void onErrorResponse(aa error)
  {
  }
}
