// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here serves: only the members
// the app calls.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
