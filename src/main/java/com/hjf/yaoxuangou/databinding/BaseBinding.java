package com.hjf.yaoxuangou.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * What the data-binding compiler writes alike in each hand-written binding here: the dirty flag,
 * the rebind on invalidation and no observable fields; bindViews() sets the views from the
 * variables.
 */
public abstract class BaseBinding extends ViewDataBinding {
    private boolean mDirty;

    protected BaseBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    protected abstract void bindViews();

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirty = false;
        }
        bindViews();
    }
}
