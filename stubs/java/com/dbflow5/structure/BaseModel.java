// Stand-in for DBFlow 5 (not served by any registry): a row object that saves itself through its table's adapter.
package com.dbflow5.structure;

import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.config.FlowManager;
import com.dbflow5.database.DatabaseWrapper;

public class BaseModel {

    /** Inserts the row, or updates it when a row with the same primary key is stored. */
    @SuppressWarnings("unchecked")
    public boolean save(DatabaseWrapper wrapper) {
        ModelAdapter<BaseModel> modelAdapter = (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
        return modelAdapter.save(this, wrapper);
    }
}
