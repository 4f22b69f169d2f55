/*
 * Activity that only runs its base class's onCreate and sets up nothing further.
 */
package mivaza.clinical;

import android.os.Bundle;

public class UpdProfilePic extends AppBaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

    }

}
