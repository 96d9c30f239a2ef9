/*
 * Abstract ContentProvider base that keeps a per-thread transaction flag.
 */
package com.ixlerel.dev969750.app1320830;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
  private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
