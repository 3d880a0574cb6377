/*
 * Declares four activity callbacks: back press returning a boolean, restart, state restore and URL
 * reload.
 */
package oms.mmc.app.core;

import android.os.Bundle;

public abstract interface ActivityLifeCallback
{
  public abstract boolean onBackPressed();

  public abstract void onRestart();

  public abstract void onRestoreInstanceState(Bundle savedInstanceState);

  public abstract void reloadUrl();
}
