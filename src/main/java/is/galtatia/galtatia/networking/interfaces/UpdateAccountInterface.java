/*
 * Declares a PUT call that sends AccountData as the body to the user path named by identifier and
 * parses AccountData back.
 */
package is.galtatia.galtatia.networking.interfaces;

import is.galtatia.galtatia.edit_account.AccountData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UpdateAccountInterface {
    @PUT("/ident/user/{identifier}")
    Call<AccountData> updateAccount(@Body AccountData account, @Path("identifier") String identifier);
}
