package com.soldelio.home.consult

import android.os.Bundle
import com.soldelio.compat.telegram.ThemeCompatFragment

/**
 * A feed post's detail: the post, its media and its comments. The arguments name the feed list
 * ("server_name", its key on the ServerBus) and the post's position in it ("toke").
 */
class ConsultDetailFragment(args: Bundle?) : ThemeCompatFragment(args)
