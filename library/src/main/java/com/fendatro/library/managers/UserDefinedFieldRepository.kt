package com.fendatro.library.managers

import com.fendatro.library.dagger.AppScope
import com.fendatro.library.util.Configuration
import javax.inject.Inject

/**
 * The definitions of the account's user-defined fields. They travel with the account's settings
 * ([Configuration.userDefinedFields]), so pulling them pulls the account.
 */
@AppScope
class UserDefinedFieldRepository @Inject constructor(
    private val userRepository: UserRepository,
    private val configuration: dagger.Lazy<Configuration>,
) {

    suspend fun pullUserDefinedFieldDefinitions() {
        userRepository.pullAccount()
        configuration.get().notifyConfigurationChanged()
    }
}
